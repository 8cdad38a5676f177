#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, test ones into
# target/test-classes), then lets Debian's aapt compile the app's and the libraries' resources into
# R classes (target/generated-sources/r) and the resource apk that Robolectric reads.
set -euo pipefail
T=target
rm -rf $T/aar-x $T/generated-sources/r && mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  [[ $n == refresh-* && $aar != *-jetified.aar ]] && continue
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [[ $aar == $T/aar-test/* ]] && out=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $out; done
  [[ $aar == $T/aar-test/* ]] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects a few forms that newer AARs use
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; s#(<attr) format="[^"]*" (name="android:)#\1 \2#g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "com.zt.player:${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
# the generated R files are mostly javadoc: dropping it halves javac's time
find $T/generated-sources/r -name R.java -exec sed -i '/^ *\/\*\*/,/\*\//d' {} +
