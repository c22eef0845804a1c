#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aars, puts their classes into target/classes, and
# makes R (for the app and each library that has resources) and the resource table with aapt.
# Then makes the server stand-in's TLS certificate ($2, password $3) for every host name of the
# hosts file $1, anew whenever that file changes.
set -e
cd "$(dirname "$0")"
res=() pkgs=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
  d="${aar%.aar}"
  [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d target/classes; done
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
if [ ! -f "$2" ] || [ "$1" -nt "$2" ]; then
  rm -f "$2"
  keytool -genkeypair -keystore "$2" -storetype PKCS12 -storepass "$3" -alias stub -keyalg RSA -validity 3650 \
    -dname CN=stub -ext "SAN=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$1")"
fi
