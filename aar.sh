#!/bin/bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path, then links the app's
# and the AARs' resources with Debian's aapt into R (target/gen) and target/resources.apk.
set -e
cd target
res=() pkgs=()
for aar in aar/*.aar; do
  dir=aarx/$(basename "$aar" .aar)
  mkdir -p "$dir" classes && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d classes; done
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
  [ -d "$dir/res" ] || continue
  # aapt 1 takes no <id name="x"/> shorthand.
  find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
  res+=(-S "$dir/res")
done
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res "${res[@]}" -J gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.apk
