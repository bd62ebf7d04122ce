#!/usr/bin/env bash
# Unzips the AARs onto the class path, patches their resources for aapt v1, links the app's resources with
# Debian's aapt (R.java for the app, the maker's library packages and the AARs, and the resource APK), and writes
# Robolectric's test_config.properties. Called by exec-maven-plugin in generate-sources.
set -euo pipefail
base=$1; pkg=$2
t=$base/target
x=$t/aars/x
rm -rf "$x" "$t/aapt" "$t/generated-sources/aapt"
mkdir -p "$x" "$t/classes" "$t/test-classes" "$t/aapt/assets" "$t/generated-sources/aapt" "$t/test-classes/com/android/tools"
ressets=(); pkgs="com.eltanor.mvp:com.eltanor.dialog:com.eltanor.picker:com.eltanor.tablayout:com.eltanor.ui:com.eltanor.bottombar"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$x/$name
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/aapt/assets/"
  if [ -d "$d/res" ]; then
    # aapt v1 vs. aapt2-era resources
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    ressets+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
# kotlin_module files newer than 1.8 break kotlinc 1.7's reader
find "$t/classes" -maxdepth 2 -name '*.kotlin_module' -delete 2>/dev/null || true
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/aapt/assets/"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${ressets[@]}" \
  -A "$t/aapt/assets" \
  --custom-package "$pkg" --extra-packages "$pkgs" \
  -J "$t/generated-sources/aapt" \
  -F "$t/aapt/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/aapt/resources.ap_
android_custom_package=$pkg
PROPS
