#!/usr/bin/env bash
# Maven does not handle AARs: unpack them, put their classes on the class path folders and
# link the app's and their resources with Debian's aapt into R.java and resources.ap_.
set -euo pipefail
out=$1                       # target/aar, holding main-aars.txt and all-aars.txt
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes-main" "$out/classes-test" "$out/unpacked" "$out/test-config/com/android/tools"

res_dirs=() packages=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  dir=$out/unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res/values" ]; then    # aapt v1 rejects three aapt2-era forms
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g; /<declare-styleable/,/<\/declare-styleable>/ s|(<attr name="android:[^"]*") format="[^"]*"|\1|g; s|<attr format="[^"]*" (name="android:)|<attr \1|g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's|"@id/|"@+id/|g' {} +
    fi
  fi
  target=classes-test
  grep -qxF "$aar" <(tr ':' '\n' < "$out/main-aars.txt") && target=classes-main
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/$target" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.cardview keeps the R class checked in under src/main/java
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && [ -f "$dir/classes.jar" ] \
      && [ "$(unzip -p "$dir/classes.jar" | grep -a -c "${pkg//.//}/R\\$")" -gt 0 ]; then
    packages+=("$pkg")
  fi
done < <(tr ':' '\n' < "$out/all-aars.txt")

rm -rf "$base/target/generated-sources/r" && mkdir -p "$base/target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" -I "$framework" \
  -J "$base/target/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.cyritro.lp3
PROPS
