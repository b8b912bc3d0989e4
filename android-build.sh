#!/usr/bin/env bash
# Run by Maven in generate-sources, from the project folder: puts the classes of the AARs that
# copy-dependencies left in target/dependency on the class path, and has Debian's aapt make R.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y -q aapt android-framework-res unzip \
    || { apt-get update -q && apt-get install -y -q aapt android-framework-res unzip; }
fi
for scope in compile runtime test; do
  out=target/classes
  [ "$scope" = test ] && out=target/test-classes
  mkdir -p "$out"
  for aar in target/dependency/"$scope"/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o -p "$aar" classes.jar > target/aar-classes.jar || continue
    unzip -q -o target/aar-classes.jar -d "$out"
  done
done
rm -f target/aar-classes.jar
mkdir -p target/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -I "$FRAMEWORK" \
  -J target/generated-sources/r -F target/resources.ap_
