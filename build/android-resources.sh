#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class folders, res for aapt), makes R and
# the resource package with Debian's aapt, and writes the config Robolectric reads from the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars/unpacked
mkdir -p $t/aars/unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
for aar in $t/aars/all/*.aar; do
    n=$(basename "$aar" .aar)
    d=$t/aars/unpacked/$n
    unzip -qo "$aar" -d "$d"
    out=$t/test-classes
    if [ -f "$t/aars/main/$n.aar" ]; then
        out=$t/classes
        [ -d "$d/res" ] && res+=(-S "$d/res")
    fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
done
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.bumptech.glide \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.raltetec.tattoos
END
