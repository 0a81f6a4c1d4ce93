#!/bin/bash
# Makes R for the app and for every library package with Debian's aapt, the resource apk that
# Robolectric loads, and puts the classes of the unpacked AARs on the class path.
# Usage: android-resources.sh <maven target dir>   (the pom copies the AARs under <target>/aars)
set -e
target="$1"
cd "$(dirname "$0")/.."
aars="$target/aars"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

for aar in $(find "$aars" -name '*.aar'); do
    unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "${aar%.aar}" 2>/dev/null || [ $? -eq 11 ]
done

res_args=()
packages=()
for manifest in $(find "$aars" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    case "$dir" in */androidx/*) continue ;; esac   # androidx: classes only (their res clash with the support library's)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
    fi
done

for jar in $(find "$aars" -name classes.jar); do
    case "$jar" in
        */androidx/test/*) unzip -qo "$jar" -d "$target/test-classes" ;;
        *) unzip -qo "$jar" -d "$target/classes" ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

config="$target/generated-test-resources/android/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.bm.bmcustom
PROPS
