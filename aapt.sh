#!/usr/bin/env bash
# Packages src/main/res and src/main/assets into target/resources.ap_ with Debian's aapt. Each
# resource keeps the number that the tracked R.java gives it: public.xml and ids.xml are written
# from R.java into target/res-ids, an overlay for aapt. R.java itself is never rewritten.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
R=src/main/java/com/tallarix/R.java
OUT=target/res-ids/values
mkdir -p target/aapt-r "$OUT"
# First pass: which resources res/ defines.
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I "$FW" -J target/aapt-r
defined=$(awk '/class [a-z]+ \{/ {t=$5} /int [A-Za-z0-9_]+=/ {sub(/=.*/, "", $5); print t "/" $5}' \
  $(find target/aapt-r -name R.java))
entries=$(awk '/class [a-z]+ \{/ {t=$5} /int [A-Za-z0-9_]+=0x/ {split($5, a, /[=;]/); print t, a[1], a[2]}' "$R")
{
  echo '<resources>'
  echo "$entries" | awk '$1 == "id" {print "  <item type=\"id\" name=\"" $2 "\"/>"}'
  echo '</resources>'
} > "$OUT/ids.xml"
{
  echo '<resources>'
  echo "$entries" | while read -r t n id; do
    if [ "$t" = id ] || grep -qx "$t/$n" <<< "$defined"; then
      echo "  <public type=\"$t\" name=\"$n\" id=\"$id\"/>"
    fi
  done
  echo '</resources>'
} > "$OUT/public.xml"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/res-ids --auto-add-overlay \
  -A src/main/assets -I "$FW" -F target/resources.ap_
