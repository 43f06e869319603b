#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, then compiles src/main/res plus the res/ of
# every AAR with aapt v1, writing the R.java files and the resource package (.ap_) Robolectric reads.
# Usage: aapt.sh <basedir> <target dir> <resource apk name>
set -euo pipefail
BASEDIR=$1; TARGET=$2; APK=$TARGET/$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$TARGET/generated-sources/aapt
cd "$BASEDIR"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# target/aar-files/*.aar -> target/aars/<name>/ ; target/test-aar-files/*.aar -> target/test-aars/<name>/
explode() {
  local from=$1 to=$2 f n
  rm -rf "$to"; mkdir -p "$to"
  [ -d "$from" ] || return 0
  for f in "$from"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    mkdir -p "$to/$n"
    (cd "$to/$n" && jar xf "$f")
  done
}
explode "$TARGET/aar-files" "$TARGET/aars"
explode "$TARGET/test-aar-files" "$TARGET/test-aars"

res_args=(-S src/main/res)
pkgs=()
for d in "$TARGET"/aars/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # Each library gets an R class in its own package, unless its R.txt says it has no resources.
  if { [ ! -e "$d/R.txt" ] || [ -s "$d/R.txt" ]; } && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK"
# The custom permission makes aapt write a Manifest class; the sources already hold it.
rm -f "$GEN/com/synotor/myfreecash/Manifest.java"
