#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs and the apklib
# that maven-dependency-plugin copied to <target>/android-libs, puts their classes on the class
# path (target/classes for compile AARs, target/test-classes for test AARs), and runs Debian's
# aapt over the app's and the libraries' resources to write R.java and the packed resources
# (<target>/motoporra.ap_) that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
libs=$target/android-libs
unpacked=$target/android-unpacked
rm -rf "$unpacked" "$target/apklib" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
for scope in compile test; do
  [ -d "$libs/$scope" ] || continue
  case $scope in compile) out=$target/classes ;; test) out=$target/test-classes ;; esac
  for aar in "$libs/$scope"/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
    if [ "$scope" = compile ] && [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
  rm -rf "$out/META-INF"
done

# The apklib: its sources are compiled with the app, its resources go to aapt.
for apklib in "$libs"/compile/*.apklib; do
  [ -f "$apklib" ] || continue
  unzip -qo "$apklib" -x 'libs/*' -d "$target/apklib"
  res_args+=(-S "$target/apklib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/apklib/AndroidManifest.xml" | head -n 1)")
done
# android-all exposes a hidden framework method of this name that the private copy cannot override.
find "$target/apklib/src" -name IcsLinearLayout.java \
  -exec sed -i 's/hasDividerBeforeChildAt/hasIcsDividerBeforeChildAt/g' {} +

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/motoporra.ap_"
