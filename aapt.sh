#!/bin/bash
# Run by Maven at generate-sources, after the AARs are copied to target/aars: unpacks each AAR,
# puts its classes into target/classes, makes R (target/gen) and the resources apk with aapt
# (the app's res first), and tells Robolectric where they are.
set -e
cd target
res=() packages=()
for aar in aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p gen assets test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_merged_assets=$PWD/assets
android_custom_package=com.torvalia.ratelBox_main
PROPS
