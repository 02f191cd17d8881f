#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies copied every
# AAR (incl. transitive ones) to target/aar-files/<groupId>.<artifactId>.aar.
#  0. unzips each AAR to target/aar/<groupId>.<artifactId>/;
#  1. extracts each AAR's classes.jar and libs/*.jar into target/classes (which Maven already has
#     on the compile and test class paths), so kotlinc, javac and Surefire see the library classes;
#  2. runs aapt over src/main/res + every AAR's res/ -> R.java for the app and every library
#     package (same, constant ids: @BindView needs constants) in target/generated-sources/r, and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties into target/test-classes so Robolectric
#     (binary resources mode) loads target/resources.ap_.
# usage: android-prepare.sh BASEDIR BUILD_DIR APP_PACKAGE
set -euo pipefail
base=$1 target=$2 app_pkg=$3
aars="$target/aar"
classes="$target/classes"
gen="$target/generated-sources/r"
apk="$target/resources.ap_"
manifest="$base/src/main/AndroidManifest.xml"
framework="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"

if ! command -v "$AAPT" >/dev/null || [ ! -f "$framework" ]; then
  echo "ERROR: needs aapt and $framework: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# ---- 0. unzip AARs (only new or changed ones) --------------------------------------------
mkdir -p "$aars"
for f in "$target"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  d="$aars/$(basename "$f" .aar)"
  if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    # AARs are built with aapt2; rewrite the two aapt2-only idioms that aapt 1 rejects:
    #  <id name="x"/>                          -> <item type="id" name="x"/>
    #  <attr format="float" name="android:x"/> -> <attr name="android:x"/>  (inside declare-styleable:
    #                                              aapt 1 takes it for a re-definition of android:x)
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    touch "$d/.stamp"
  fi
done

# ---- 1. library classes -------------------------------------------------------------------
mkdir -p "$classes"
stamp="$target/.aar-classes.stamp"
# (jar xf keeps the archives' 1980 mtimes, so compare the per-AAR .stamp files, not the jars)
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -name .stamp -newer "$stamp" -print -quit)" ]; then
  n=0
  for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    (cd "$classes" && jar xf "$jar")
    n=$((n+1))
  done
  # never let a library's module descriptor or manifest end up in the app's output
  rm -f "$classes/module-info.class" "$classes/META-INF/MANIFEST.MF"
  touch "$stamp"
  echo "android-prepare: extracted $n library jars into $classes"
fi

# ---- 2. aapt ------------------------------------------------------------------------------
res_args=(-S "$base/src/main/res")
pkgs=()
for dir in "$aars"/*/; do
  m="$dir/AndroidManifest.xml"
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "${dir%/}/res")
  fi
  # every library gets its own R (its classes.jar refers to <pkg>.R), even one without res/
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
done
# aapt 1 (unlike aapt2) rejects a forward reference @id/x to an id that is created by a later
# @+id/x in the same file; pre-declare every @+id of every res dir in a generated overlay.
ids_res="$target/generated-res/ids"
mkdir -p "$ids_res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for ((i=1; i<${#res_args[@]}; i+=2)); do grep -rhoE '@\+id/[A-Za-z0-9_]+' "${res_args[$i]}" || true; done \
    | sed 's#@+id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$target/ids.xml.new"   # (not inside ids_res: that would bump the directory mtime)
cmp -s "$target/ids.xml.new" "$ids_res/values/ids.xml" || cp "$target/ids.xml.new" "$ids_res/values/ids.xml"
res_args+=(-S "$ids_res")
# SnapTimePicker's view bindings and the clock view, kept as source, read their resources through their own R
pkgs+=(com.akexorcist.snaptimepicker com.zalsatia.clock)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rstamp="$target/.aapt.stamp"
if [ -f "$rstamp" ] && [ -f "$apk" ] && \
   [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$manifest" "$aars" "$ids_res" -newer "$rstamp" -type f -print -quit)" ]; then
  echo "android-prepare: resources up to date"
else
  rm -rf "$gen"; mkdir -p "$gen"
  "$AAPT" package -f -m --auto-add-overlay --no-crunch \
    -M "$manifest" -I "$framework" "${res_args[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" -J "$gen" -F "$apk.tmp"
  mv "$apk.tmp" "$apk"
  touch "$rstamp"
  echo "android-prepare: aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} library packages"
fi

# ---- 3. Robolectric build-system config -----------------------------------------------------
cfg="$target/test-classes/com/android/tools/test_config.properties"
mkdir -p "$(dirname "$cfg")"
cat > "$cfg" <<CFG
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
CFG

