#!/usr/bin/env bash
# Build step run by Maven at generate-sources:
# - fetches Cordova's Android framework (cordova-android 8.1.0) and its whitelist plug-in
#   (cordova-plugin-whitelist 1.3.4, Android source only) from the npm registry,
# - unpacks each AAR's classes into target/classes and collects its res/ and package,
# - runs aapt to make one R (final ids) for the app and every R package the code imports,
# - writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
cd "$base"

if [ ! -f "$target/cordova/package/framework/src/org/apache/cordova/CordovaActivity.java" ]; then
  mkdir -p "$target/cordova"
  (cd "$target/cordova" && npm pack --silent cordova-android@8.1.0 >/dev/null && tar xzf cordova-android-8.1.0.tgz \
    package/framework/src)
fi
if [ ! -f "$target/cordova/package/src/android/WhitelistPlugin.java" ]; then
  (cd "$target/cordova" && npm pack --silent cordova-plugin-whitelist@1.3.4 >/dev/null \
    && tar xzf cordova-plugin-whitelist-1.3.4.tgz package/src/android)
fi

mkdir -p "$target/classes" "$target/aar-unpacked" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=(com.branoro.config2 com.branoro.brcode com.branoro.course com.branoro.map com.branoro.wrapmam
          com.drarezo.http com.handmark.pulltorefresh.library)
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar-unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && packages+=("$pkg")
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
manifest_pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)"
extra="$(printf '%s\n' "${packages[@]}" | grep -vx "$manifest_pkg" | sort -u | paste -sd:)"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${asset_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_custom_package=$manifest_pkg
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
