#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that the dependency plugin copied to
# target/aar: their classes into target/classes (the test-only androidx.test monitor into
# target/test-classes) and their resources for aapt. Then Debian's aapt compiles the app's
# resources: R for the app and for each library package, and the resource APK Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target
rm -rf $out/aar-res $out/generated-sources/r
mkdir -p $out/classes $out/test-classes $out/aar-res $out/generated-sources/r
res=()
packages=()
for aar in $out/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-res/$name
    unzip -qo "$aar" -d "$dir"
    classes=$out/classes
    case $name in monitor-*) classes=$out/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $classes; fi
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> in values, format= on android: attributes inside
        # declare-styleable, nor forward "@id/" references in layouts.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -J $out/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $out/resources.ap_
