#!/bin/bash
# Unpacks the support libraries' AARs, puts their classes on the class path and makes R with aapt
# for the app, for each AAR's package and for de.qualavan.android.libs.
set -e
cd target
res=() packages=(de.qualavan.android.libs)
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*' || [ $? -eq 11 ]; }
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -A ../src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
