#!/bin/bash
# Unpacks the AARs that Maven copied (their classes into the compile class path, their
# resources beside them), then has Debian's aapt make R for the app and every library
# package, and the resource package Robolectric reads.
# Usage: unpack-aars.sh AAR_DIR CLASSES_DIR R_DIR RESOURCE_APK
set -e
aars=$1 classes=$2 rdir=$3 apk=$4
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$rdir"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -J "$rdir" --extra-packages "$extra" -F "$apk"
