#!/usr/bin/env bash
# Android build step run by Maven (exec-maven-plugin, phase generate-sources), after
# maven-dependency-plugin copied every AAR dependency to target/aars/<scope>/.
#  1. explodes each AAR and unzips its classes.jar (and libs/*.jar) into target/classes
#     (test-scope AARs, e.g. androidx.test:monitor, into target/test-classes), so that
#     javac and surefire see them: Maven itself never puts an AAR on a class path;
#  2. runs aapt (v1, Debian) over src/main/res + the res/ of every non-test AAR:
#     R.java for the app package and for every library package (--extra-packages),
#     and a binary resource apk (resources.arsc + compiled xml + assets);
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <project basedir> <build directory>
set -euo pipefail

BASEDIR=$(cd "${1:-.}" && pwd)
TARGET=${2:-$BASEDIR/target}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)

AARS=$TARGET/aars
EXPLODED=$TARGET/aar-exploded
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$OUT"
mkdir -p "$EXPLODED" "$GEN" "$OUT" "$CLASSES" "$TEST_CLASSES"

res_args=()
packages=()
for scope_dir in "$AARS"/*/; do
  [ -d "$scope_dir" ] || continue
  scope=$(basename "$scope_dir")
  if [ "$scope" = test ]; then dest=$TEST_CLASSES; else dest=$CLASSES; fi
  for aar in "$scope_dir"*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$EXPLODED/$name
    unzip -qq -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$dest"; fi
    done
    if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # AARs are built with aapt2; rewrite the bits of aapt2-only syntax that aapt v1 rejects:
      #  <id name="x"/>                        -> <item type="id" name="x"/>
      #  <attr format="..." name="android:x"/> -> <attr name="android:x"/> (a framework attr's format
      #                                           may not be re-declared in a declare-styleable)
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    fi
  done
done

# aapt2 accepts a forward reference (@id/x before the @+id/x that creates it; material does this),
# aapt v1 does not: declare every id used in any res xml up front, at the lowest priority.
mkdir -p "$OUT/ids-res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$APP_RES" "$EXPLODED"/*/res 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$OUT/ids-res/values/ids.xml"
res_args+=(-S "$OUT/ids-res")

rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi
# assets built from text: databases/radical.db (radical search, read through SQLiteAssetHelper)
GEN_ASSETS=$TARGET/generated-assets
rm -rf "$GEN_ASSETS" && mkdir -p "$GEN_ASSETS/databases"
sqlite3 "$GEN_ASSETS/databases/radical.db" < "$BASEDIR/src/main/data/radical.sql"
asset_args+=(-A "$GEN_ASSETS")

# The first -S wins on a duplicate, so the app's res/ goes first. R fields come out
# 'public static final int' (no --non-constant-id), so switch/case on R.id works.
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

# Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory) reads only
# android_merged_manifest, android_resource_apk and android_custom_package from this file;
# assets are read from the apk (aapt -A above).
mkdir -p "$TEST_CLASSES/com/android/tools"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$OUT/resources.ap_"
  echo "android_custom_package=$APP_PKG"
} > "$TEST_CLASSES/com/android/tools/test_config.properties"

echo "android-res.sh: $(find "$GEN" -name R.java | wc -l) R.java files, resource apk $OUT/resources.ap_"
