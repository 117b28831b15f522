#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1/aars, puts their classes where both compilers and surefire read them,
# links the app's and the libraries' resources with Debian's aapt (R classes + resource apk) and writes
# Robolectric's test_config.properties. Called by the pom in generate-sources.
set -euo pipefail
target=$(realpath "$1")
root=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aar_dir="$target/aar"
rm -rf "$aar_dir" "$target/generated-sources/r"
mkdir -p "$aar_dir" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=() asset_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$aar_dir/$name"
  unzip -qo "$aar" -d "$out"
  # libraries built on the support library (SmartRefreshLayout) get their AndroidX names, as the jetifier gives them
  if [ -f "$out/classes.jar" ] && [ "$(unzip -p "$out/classes.jar" | grep -ac android/support/)" != 0 ]; then
    java -cp "$target/plugins/asm.jar:$target/plugins/asm-commons.jar" "$root/build/Jetify.java" \
      "$out/classes.jar" "$out/classes-jetified.jar"
    mv "$out/classes-jetified.jar" "$out/classes.jar"
  fi
  [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$target/classes"
  for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  if [ -d "$out/res" ]; then
    # Debian's aapt reads API 29 resources: the four text fixes that let the library res link
    find "$out/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} +
    find "$out/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
      's#(<declare-styleable\b.*?</declare-styleable>)#my $s=$1; $s =~ s!<attr\b[^>]*name="android:[^>]*>!my $a=$&; $a =~ s/\s+format="[^"]*"//; $a!ge; $s#gse' {} +
    find "$out/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$out/res")
  fi
  [ -d "$out/assets" ] && asset_args+=(-A "$out/assets")
  if [ -s "$out/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.velveto.dealer$' | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" --custom-package com.velveto.dealer --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.velveto.dealer
PROPS
python3 "$root/build/viewbinding.py" "$root/src/main/res/layout" "$target/generated-sources/r"
