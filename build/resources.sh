#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that copy-dependencies left in target/aar:
# their classes go to target/classes, their res/ is compiled by aapt2 and linked with the app's
# against Debian's framework-res. Writes R for the app and each library package, and Robolectric's
# test_config.properties pointing at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/flat" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
packages=()
libraries=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/flat/$name.flata"
    libraries+=(-R "$t/flat/$name.flata")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt2 compile --dir src/main/res -o "$t/flat/app.flata"
aapt2 link -o "$t/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay --java "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" "${libraries[@]}" "$t/flat/app.flata"
echo "android_resource_apk=$PWD/$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
