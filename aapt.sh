#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied under target/, puts their classes
# where javac and the tests find them, and links the app's resources with theirs through Debian's
# aapt, which writes R.java and the resources APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  case $aar in
    "$t"/test-aars/*) [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/test-classes"; continue ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=net.belmeren.guessworldcupfootballplayer
PROPERTIES
