#!/usr/bin/env bash
# Unpacks AAR dependencies (classes -> class path, res -> aapt) and compiles resources with aapt.
# Called by exec-maven-plugin in generate-sources; all inputs come from the pom.
#   $1 file listing main AARs (':'-separated, from dependency:build-classpath, includeScope=runtime)
#   $2 file listing all AARs incl. test scope (includeScope=test); those already in $1 are skipped
#   $3 target dir  $4 AndroidManifest.xml  $5 app res dir  $6 framework-res.apk
#   $7 true|false: delete library resource folders qualified -v31 and newer (NOT meaning-preserving, opt-in)
#   $8 ':'-separated app packages that also get the app's R (the sources use R from these packages)
set -euo pipefail
MAIN_LIST=$1 TEST_LIST=$2 TARGET=$3 MANIFEST=$4 APP_RES=$5 FRAMEWORK=$6 DROP_V31=${7:-false} APP_R_PACKAGES=${8:-}
AAR_DIR=$TARGET/aar GEN=$TARGET/generated-sources/r AP=$TARGET/resources.ap_
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# aapt 1 (Debian aapt 10) predates some aapt2-only idioms that AGP writes into AAR values files.
# These rewrites (on the unpacked copy only) are meaning-preserving:
#  1. <id name="x"/>  ->  <item type="id" name="x"/>   (aapt: "Found tag id where item is expected")
#  2. format="..." on an android:* attr inside <declare-styleable> is dropped (the framework already
#     defines the format; aapt: 'Attribute "android:alpha" has already been defined')
#  2b. <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item>
#     (aapt: "Fraction types not allowed"; material >= 1.5)
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*/*.xml' -type f -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # opt-in, NOT meaning-preserving: API 31+ folders reference framework resources aapt 10 does not
  # know (@android:color/system_accent1_*, android:lStar in -v31 ...). Without them the v31+ variants
  # (e.g. material dynamic colours) fall back to the base resources.
  if [ "$DROP_V31" = true ]; then
    find "$1" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  fi
}

# $1 list file, $2 unpack root, $3 dir that receives the classes (must be on the class path)
unpack() {
  local list=$1 root=$2 classes=$3 skip aar name
  skip=$(tr ':' '\n' < "${4:-/dev/null}")
  mkdir -p "$root" "$classes"
  { tr ':' '\n' < "$list"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    if grep -qxF "$aar" <<< "$skip"; then continue; fi
    name=$(basename "$aar" .aar)
    echo "$name" >> "$root/order.txt"          # keep Maven's resolution order (dependents first)
    [ -d "$root/$name" ] && continue
    mkdir -p "$root/$name"
    (cd "$root/$name" && jar xf "$aar")
    sanitize_res "$root/$name/res"
    for j in "$root/$name/classes.jar" "$root/$name"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$classes" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
}
rm -f "$AAR_DIR"/main/order.txt "$AAR_DIR"/test/order.txt
unpack "$MAIN_LIST" "$AAR_DIR/main" "$TARGET/classes"
unpack "$TEST_LIST" "$AAR_DIR/test" "$TARGET/test-classes" "$MAIN_LIST"   # test-only AARs, e.g. androidx.test:monitor

# aapt: app res first (highest priority), then library res in resolution order.
RES_ARGS=(-S "$APP_RES") PKGS=()
while read -r name; do
  d=$AAR_DIR/main/$name
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  # only libraries that have resources need an R class
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$p" ]; then PKGS+=("$p"); fi
  fi
done < "$AAR_DIR/main/order.txt"
# 3. aapt 1 cannot resolve a forward reference "@id/x" to an id that is declared later with "@+id/x"
#    (aapt2 can; material's layouts rely on it). Pre-declare every "@+id/" name as <item type="id">.
IDS_RES=$AAR_DIR/ids-res
mkdir -p "$IDS_RES/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "${RES_ARGS[i]}" || true
  done | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS_RES/values/ids.xml"
RES_ARGS+=(-S "$IDS_RES")
EXTRA=$( (printf '%s\n' "${PKGS[@]}"; tr ':' '\n' <<< "$APP_R_PACKAGES") | grep . | sort -u | paste -sd: -)

# the app's assets (beside its res folder) go into the same package
ASSET_ARGS=()
if [ -d "$(dirname "$APP_RES")/assets" ]; then ASSET_ARGS=(-A "$(dirname "$APP_RES")/assets"); fi

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$AP"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $AP written"
