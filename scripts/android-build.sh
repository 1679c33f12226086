#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder. Puts the AARs'
# classes on the class path, links the resources with Debian's aapt into target/kuron.ap_,
# compiles R for the app and each library package, and puts the ayah texts of the npm package
# quran-json on the class path as quran/N.json.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/r-src $t/r-txt
# Unpacks AAR $1 into target/aar/<name> (left in $d) and its classes into folder $2.
unpack() {
  d=$t/aar/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then unzip -qo "$1" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
}
res=()
for aar in $(tr ':' ' ' < $t/aars-main.txt); do
  unpack "$aar" $t/classes
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
for aar in $(tr ':' ' ' < $t/aars-test.txt); do
  grep -qF "$aar" $t/aars-main.txt || unpack "$aar" $t/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r-src \
  --output-text-symbols $t/r-txt -F $t/kuron.ap_

# A small R for each library package: the symbols of its own R.txt with the app's final ids.
rm -f $t/r-txt/*.lib
for d in $t/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  cat "$d/R.txt" >> "$t/r-txt/$pkg.lib"
done
for lib in $t/r-txt/*.lib; do
  pkg=$(basename "$lib" .lib)
  out=$t/r-src/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  sort -u "$lib" | awk -v pkg="$pkg" '
    NR == FNR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[key] = v; jt[key] = $1; next }
    ($2 " " $3) in id { k = $2 " " $3; by[$2] = by[$2] "    public static final " jt[k] " " $3 " = " id[k] ";\n" }
    END {
      print "package " pkg ";\npublic final class R {"
      for (type in by) print "  public static final class " type " {\n" by[type] "  }"
      print "}"
    }' $t/r-txt/R.txt - > "$out"
done
find $t/r-src -name R.java > $t/r-files.txt
javac -nowarn -d $t/classes @$t/r-files.txt

if [ ! -d $t/classes/quran ]; then
  (cd $t && npm pack --silent quran-json@3.1.2 >/dev/null && tar -xzf quran-json-3.1.2.tgz package/dist/chapters/ru)
  mkdir -p $t/classes/quran
  cp $t/package/dist/chapters/ru/*.json $t/classes/quran/
fi
