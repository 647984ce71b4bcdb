#!/bin/sh
# Makes R (ours and the AARs') and the resource package with aapt v1.
# Usage: make-r.sh <aars folder> <R output folder> <resources.ap_> <framework-res.apk>
set -e
aars=$1; gen=$2; apk=$3; framework=$4
# ids that the AARs' layouts reference as @id/x before any @+id/x defines them
mkdir -p "$aars/ids/values"
{
  echo '<resources>'
  cat "$aars"/x/*/res/layout*/*.xml 2>/dev/null | grep -o '@id/[A-Za-z0-9_]*' | sort -u |
    sed 's|@id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'
} > "$aars/ids/values/ids.xml"
S=''; P=''
for d in "$aars"/x/*/; do
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res $S -S "$aars/ids" -A src/main/assets -I "$framework" -J "$gen" --extra-packages "${P#:}" -F "$apk"
