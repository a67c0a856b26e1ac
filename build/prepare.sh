#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks each AAR that the dependency plugin copied into target/aars (classes into
# target/classes, test AARs into target/test-classes) and runs Debian's aapt once over the
# app's resources and the AARs' resources. aapt writes R for the app and for the library
# packages whose classes read their own R, and target/resources.ap_ for Robolectric.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 aar folder, $2 classes folder
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    out="$t/exploded/$name"
    if [ ! -d "$out" ]; then
      mkdir -p "$out"
      unzip -q -o "$aar" -d "$out"
    fi
    if [ -f "$out/classes.jar" ] && [ ! -f "$out/.unpacked" ]; then
      mkdir -p "$2"
      unzip -q -o "$out/classes.jar" -d "$2" -x 'META-INF/*'
      touch "$out/.unpacked"
    fi
  done
}

unpack "$t/aars" "$t/classes"
[ -d "$t/test-aars" ] && unpack "$t/test-aars" "$t/test-classes"

# Library packages whose classes use their own R.
extra=""
res_args=()
for aar in "$t"/aars/*.aar; do
  out="$t/exploded/$(basename "$aar" .aar)"
  [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && res_args+=(-S "$out/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -f "$out/classes.jar" ] && { unzip -p "$out/classes.jar" || true; } | grep -a -q "${pkg//.//}/R\\$"; then
    extra="$extra:$pkg"
  fi
done

rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$t/generated-sources/r" \
  --extra-packages "${extra#:}" \
  -F "$t/resources.ap_"
# The app keeps its own committed Manifest class.
rm -f "$t/generated-sources/r/com/solvilin/harvester/Manifest.java"
