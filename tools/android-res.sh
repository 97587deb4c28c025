#!/bin/bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).
#  1. unzip every AAR copied by maven-dependency-plugin to target/aar/*.aar
#  2. put each AAR's classes.jar (+ libs/*.jar) contents into target/classes, so that
#     kotlinc, javac and surefire see them (target/classes is on every classpath)
#  3. aapt: merge src/main/res + every AAR's res/, write target/resources.ap_ (the
#     resources apk Robolectric loads) and R.java for the app package and for every
#     library package that has resources (--extra-packages)
# usage: android-res.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=$3
AARS=$OUT/aar
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/aapt
mkdir -p "$CLASSES" "$OUT/tmp"

# aapt (v1) does not accept some forms that aapt2 accepts; fix them in a copy of each res dir:
#  <id name="x"/>                                  -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/>     -> <attr name="android:alpha"/>
#      (a declare-styleable re-declaring a framework attribute's format)
#  "@id/x" -> "@+id/x" in every non-values file (aapt v1 rejects forward references)
normalize_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"/>#<attr name="android:\1"/>#g' {} +
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

rm -rf "$OUT/app-res" "$OUT/main-src"
cp -r "$BASE/src/main/res" "$OUT/app-res"
normalize_res "$OUT/app-res"
# aapt (v1) has no "navigation" resource type: compile nav graphs as xml resources
# (NavInflater only needs an XmlResourceParser) and alias R.navigation.* to R.xml.* below.
nav_graphs=()
if [ -d "$OUT/app-res/navigation" ]; then
  mkdir -p "$OUT/app-res/xml"
  for f in "$OUT/app-res/navigation"/*.xml; do
    name=$(basename "$f" .xml)
    [ -e "$OUT/app-res/xml/$name.xml" ] && { echo "res/xml/$name.xml clashes with res/navigation/$name.xml" >&2; exit 1; }
    mv "$f" "$OUT/app-res/xml/"
    nav_graphs+=("$name")
  done
  rmdir "$OUT/app-res/navigation"
  find "$OUT/app-res" -name '*.xml' -exec sed -i -e 's#@navigation/#@xml/#g' {} +
fi
res_args=(-S "$OUT/app-res")
packages=()
for aar in "$AARS"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$CLASSES"
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$CLASSES"
  done
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    normalize_res "$dir/res"
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$GEN"
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
if [ ${#nav_graphs[@]} -gt 0 ]; then
  app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
  r_java="$GEN/${app_package//.//}/R.java"
  alias="    public static final class navigation {"
  for name in "${nav_graphs[@]}"; do
    alias+=" public static final int $name = xml.$name;"
  done
  alias+=" }"
  # insert before the closing brace of class R (the file's last line)
  sed -i '$d' "$r_java"
  printf '%s\n}\n' "$alias" >> "$r_java"
fi
echo "android-res: ${#packages[@]} library packages with resources, apk $(stat -c %s "$OUT/resources.ap_") bytes"
