#!/usr/bin/env bash
# Android resource/AAR step of a Maven build without the Android SDK (run by exec-maven-plugin
# in generate-sources). Usage: android-res.sh <basedir> <app package>
# Inputs (maven-dependency-plugin:build-classpath, initialize phase):
#   target/aar-main.txt  ':'-separated AAR files of compile+runtime scope
#   target/aar-all.txt   ':'-separated AAR files of every scope (adds test-only ones)
# Outputs:
#   target/classes        <- classes.jar (+ libs/*.jar) of every main AAR
#   target/test-classes   <- classes.jar (+ libs/*.jar) of every test-only AAR
#   target/generated-sources/r/**/R.java  app R (aapt) + one R per AAR package, holding the
#                         symbols of that AAR's R.txt with the app's final ids (as AGP does)
#   target/app-resources.ap_   resources.arsc + compiled res + binary manifest (aapt -F)
#   target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$1" && pwd); PKG=$2
T=${3:-$BASE/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(split "$T/aar-main.txt")
mapfile -t ALL  < <(split "$T/aar-all.txt")
AARS=$T/aars
mkdir -p "$AARS"

# AAR res/ is written for aapt2; rewrite the constructs aapt (v1) rejects.
sanitize_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s/<id(\s+name="[^"]*")\s*\/>/<item type="id"$1\/>/g;      # <id name=x/> shorthand
    s/(<attr\s+)format="[^"]*"\s+(name="android:)/$1$2/g;     # framework attr re-declared
    s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g;   #   with a format
  '
}
unpack() { # aar -> its directory under target/aars
  local aar=$1 dir=$AARS/$(basename "$1" .aar)
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    sanitize_res "$dir"; touch "$dir/.stamp"
  fi
  echo "$dir"
}
explode() { # aar dir -> class dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' \
      'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' 2> >(grep -v '^caution: excluded' >&2) || [ $? = 11 ]
  done
}
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

# AAR classes go into target/classes (main) and target/test-classes (test-only): Maven has no
# other way to put them on the class path. Redone from scratch whenever the AAR set changes.
LIST_SIG=$(cat "$T/aar-main.txt" "$T/aar-all.txt" | md5sum | cut -c1-32)
if [ "$(cat "$T/aar-classes.sig" 2>/dev/null)" != "$LIST_SIG" ] || [ ! -d "$T/classes" ] || [ ! -d "$T/test-classes" ]; then
  rm -rf "$T/classes" "$T/test-classes"; mkdir -p "$T/classes" "$T/test-classes"
  REEXPLODE=1
else
  REEXPLODE=0
fi

declare -A IS_MAIN=()
RES_ARGS=(-S "$BASE/src/main/res")
LIBS=()   # "package|dir"
for aar in "${MAIN[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(unpack "$aar")
  [ $REEXPLODE = 1 ] && explode "$dir" "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  p=$(manifest_pkg "$dir"); [ -n "$p" ] && [ "$p" != "$PKG" ] && LIBS+=("$p|$dir")
done
for aar in "${ALL[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  dir=$(unpack "$aar")
  [ $REEXPLODE = 1 ] && explode "$dir" "$T/test-classes"
done
echo "$LIST_SIG" > "$T/aar-classes.sig"

# aapt (v1) wants an id to exist before an @id/ reference to it (aapt2 does not): declare every
# @+id/ of every res dir up front, in a generated overlay res dir placed last.
IDS_RES=$T/generated-res/ids
rm -rf "$IDS_RES"; mkdir -p "$IDS_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i=1; i<${#RES_ARGS[@]}; i+=2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${RES_ARGS[$i]}" --include='*.xml' || true
  done | sed 's/@+id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$IDS_RES/values/ids.xml"
RES_ARGS+=(-S "$IDS_RES")

GEN=$T/generated-sources/r
rm -rf "$GEN" "$T/r-txt"; mkdir -p "$GEN" "$T/r-txt"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# -S order = precedence (app first, then libraries in Maven's dependency order)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --output-text-symbols "$T/r-txt" \
  -F "$T/app-resources.ap_"

# One R class per library package: the symbols listed in the AAR's R.txt, with the app's final
# values (what --extra-packages would give, without 2 MB of R.java per package).
gen_lib_r() { # package, symbols file ("" = all)
  local pkg=$1 syms=$2 out=$GEN/$(echo "$1" | tr . /)/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -v all="$([ -z "$syms" ] && echo 1 || echo 0)" '
    FNR == NR { k = $2 " " $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); val[k] = v; arr[k] = 1 }
                else val[k] = $4
                if (all == "1") { want[k] = 1; order[++n] = k }
                next }
    { k = $2 " " $3; if (!(k in want)) { want[k] = 1; order[++n] = k } }
    END {
      print "package " pkg ";\n\npublic final class R {\n  private R() {}"
      missing = 0
      for (i = 1; i <= n; i++) { k = order[i]; split(k, a, " ")
        if (!(k in val)) { missing++; continue }
        body[a[1]] = body[a[1]] "    public static final int" (k in arr ? "[] " : " ") a[2] " = " val[k] ";\n"
        types[a[1]] = 1 }
      for (t in types) print "  public static final class " t " {\n    private " t "() {}\n" body[t] "  }"
      print "}"
      if (missing) printf("android-res: %s: %d symbols of its R.txt are not in the app table\n", pkg, missing) > "/dev/stderr"
    }' "$T/r-txt/R.txt" ${syms:+"$syms"} > "$out"
}
NR=0
for entry in "${LIBS[@]}"; do
  p=${entry%%|*}; dir=${entry#*|}
  [ -f "$GEN/$(echo "$p" | tr . /)/R.java" ] && continue   # two AARs, one package
  if [ -s "$dir/R.txt" ]; then gen_lib_r "$p" "$dir/R.txt"; NR=$((NR+1))
  elif [ ! -f "$dir/R.txt" ] && unzip -p "$dir/classes.jar" 2>/dev/null | grep -aqF "$(echo "$p" | tr . /)/R\$"; then
    gen_lib_r "$p" ""; NR=$((NR+1))   # no R.txt but its code uses its R: give it every symbol
  fi
done

CFG=$T/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app-resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: ${#MAIN[@]} main AARs, $(( ${#ALL[@]} - ${#MAIN[@]} )) test-only AARs, $NR library R classes"
