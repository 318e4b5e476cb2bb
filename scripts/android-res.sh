#!/usr/bin/env bash
# Links the app's Android resources with Debian's aapt2 and puts the AARs' classes on the class path.
# Usage: scripts/android-res.sh <build dir>   (run by Maven in generate-sources; the AARs are in <build dir>/aars)
# Writes <build dir>/android/resources.ap_ (read by Robolectric) and the R classes in <build dir>/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
B=$1
A=$B/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null && [ -f $FRAMEWORK ] || { echo "needs Debian's aapt2 and framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$A" "$B/generated-sources/r"
mkdir -p "$A/aar" "$A/stub/res/values" "$B/classes" "$B/generated-sources/r"

overlays=() packages=()
for aar in "$B"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$A/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$B/classes" && jar xf "$dir/classes.jar")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$A/$name.zip"
        overlays+=(-R "$A/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$B/classes/META-INF"

# android:attr/lStar (API 31) is used by androidx.core but missing from Debian's framework-res (API 29)
cat > "$A/stub/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$A/stub/AndroidManifest.xml"
aapt2 compile --dir "$A/stub/res" -o "$A/stub.zip"
aapt2 link -x -o "$A/framework-stub.apk" --manifest "$A/stub/AndroidManifest.xml" "$A/stub.zip"

aapt2 compile --dir src/main/res -o "$A/app.zip"
extra=(com.selmero.reader.resources "${packages[@]}")
aapt2 link -o "$A/resources.ap_" -I $FRAMEWORK -I "$A/framework-stub.apk" \
    --manifest src/main/AndroidManifest.xml --package-id 0x7b --allow-reserved-package-id \
    --stable-ids src/main/stable-ids.txt --emit-ids "$A/ids.txt" --auto-add-overlay \
    "${overlays[@]}" -R "$A/app.zip" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
    --custom-package com.selmero.reader.bookshelf --extra-packages "$(IFS=:; echo "${extra[*]}")" \
    --java "$B/generated-sources/r" --output-text-symbols "$A/R.txt"

# aapt2 writes a corrupt table when two types share a type id: refuse it
sed -n 's/^[^:]*:\([a-z]*\)\/.* = 0x\(7b..\).*/\2 \1/p' "$A/ids.txt" | sort -u | awk '{ if (seen[$1]++) { print "two types on type id " $1 > "/dev/stderr"; bad = 1 } } END { exit bad }'
