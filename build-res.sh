#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, compiles all resources with Debian's aapt
# into target/resources.ap_ and writes each library's R class.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=target/aar
rm -rf "$out" target/generated-sources/r target/aapt
mkdir -p "$out" target/classes target/generated-sources/r target/aapt
res_args=()
for aar in target/aars/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  [ -d "$dir/res" ] || continue
  rm -rf "$dir"/res/*-v3[1-5]
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" --min-sdk-version 21 --target-sdk-version 34 \
  -J target/aapt --output-text-symbols target/aapt -F target/resources.ap_
# One R per library, with its own symbols and the final values from the app's table.
for dir in "$out"/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  mkdir -p "target/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; $1 = $2 = $3 = ""; sub(/^ +/, ""); value[key] = $0; next }
    { types[$2] = 1; v = ($2 " " $3) in value ? value[$2 " " $3] : ($1 == "int[]" ? "{ }" : "0")
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in types) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' target/aapt/R.txt "$dir/R.txt" > "target/generated-sources/r/${pkg//.//}/R.java"
done
