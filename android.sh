#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aars: puts their classes
# on the class paths, makes R and the resource apk with aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
res=()
packages=()
rm -rf $T/aar
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
    name=$(basename "$aar")
    out=$T/classes
    if [ "$aar" = "$T/aars/test/$name" ]; then
        [ -e "$T/aars/main/$name" ] && continue
        out=$T/test-classes
    fi
    dir=$T/aar/${name%.aar}
    mkdir -p "$dir" "$out"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
    [ "$out" = $T/classes ] || continue
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=radio.doxa.estereocom
EOF
# Stale copies would give aapt the same resources twice on the next build.
rm -rf $T/aars $T/aar
