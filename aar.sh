#!/bin/bash
# Puts the AARs that Maven copied to target/aars on the class paths and makes R with Debian's aapt:
# each AAR's classes.jar and libs/*.jar are unzipped into target/classes (test scope: target/test-classes),
# then aapt builds R for the app and every library package, and the resources apk Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/aar-x $T/generated-sources/r
RES=() PKGS=()
for scope in compile runtime test; do
  [ -d $T/aars/$scope ] || continue
  out=$T/classes
  [ $scope = test ] && out=$T/test-classes
  for a in $T/aars/$scope/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    if [ ! -f "$out/.unpacked-$(basename "$a")" ]; then
      rm -rf "$d" && unzip -qo "$a" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
      touch "$out/.unpacked-$(basename "$a")"
    fi
    [ $scope = test ] && continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES+=(-S "$d/res")
      PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${RES[@]}" --extra-packages "$EXTRA" \
  -J $T/generated-sources/r -F $T/resources.ap_
