#!/usr/bin/env bash
# What the Android build would do, for Maven: puts each unpacked AAR's classes on the class path
# (target/classes) and makes R for the app and every library package, and the resource package,
# with Debian's aapt. src/test/resources/com/android/tools/test_config.properties tells Robolectric
# where they are.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=() packages=()
for file in "$aars"/*.aar; do
    aar=${file%.aar}/
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    if [ -d "$aar"res ]; then
        # aapt 1 does not know the <id name="..."/> tag of newer libraries.
        find "$aar"res -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$aar"res)
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
