#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied into target/aar: their classes
# go on the class paths (test-only ones on the test path), their resources and assets into one call
# of Debian's aapt, which writes R for the app, for io.vov.vitamio and for each library, and the
# resource apk and test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/assets $T/generated-sources/aapt
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/aapt $T/robolectric/com/android/tools $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
res=()
pkgs=(io.vov.vitamio)

unpack() { # the aar, the class folder it feeds
    local out=$T/aar/x/$(basename "$1" .aar)
    unzip -qo "$1" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$2"
    for jar in "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ -d "$out/assets" ] && cp -rn "$out/assets/." $T/assets/
    if [ -n "$(ls -A "$out/res" 2>/dev/null)" ]; then
        # AAR resources are written for aapt2; aapt v1 needs three rewrites.
        find "$out/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s#<id name="([^"]+)"\s*(/>|>\s*</id>)#<item type="id" name="$1"/>#g;
            s#(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)#$1$2#g;
            s#(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"#$1#g' {} +
        find "$out/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
        res+=(-S "$out/res")
        pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$out/AndroidManifest.xml")")
    fi
}

for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${res[@]}" \
    -A $T/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/aapt -F $T/resources.ap_

cat > $T/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.swiftstreamA
PROPS
