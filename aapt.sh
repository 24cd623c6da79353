#!/usr/bin/env bash
# Ressourcen mit Debians aapt: packt die AAR aus (classes.jar nach target/classes), erzeugt die
# R-Klassen der Bibliotheken und das Ressourcen-Paket, das Robolectric liest.
# Aufruf durch pom.xml: aapt.sh ZIELORDNER FRAMEWORK-RES.APK
set -euo pipefail
ziel=$1; framework=$2
cd "$(dirname "$0")"
rm -rf "$ziel/aar-res" "$ziel/generated-sources/r"
mkdir -p "$ziel/aar-res" "$ziel/generated-sources/r" "$ziel/classes" "$ziel/test-classes/com/android/tools"
res=(); pakete=()
for aar in "$ziel"/aar/*.aar; do
    d="$ziel/aar-res/$(basename "$aar" .aar)"
    unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$ziel/classes"
    if [ -d "$d/res" ]; then
        # aapt 1 kennt aapt2s <id name=".."/> nicht, framework-res.apk (API 29) kein android:lStar
        find "$d/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /"android:lStar"/d' {} +
        res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && pakete+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$ziel/generated-sources/r" -F "$ziel/minirechner.apk"
# Debians aapt legt R.java ohne Paketordner ab und --extra-packages nicht: jede Bibliothek bekommt
# dieses R unter ihrem Paket.
# Das eingecheckte R.java bleibt mit seinen Werten (public.xml), aapts Abschrift wird nicht kompiliert.
r="$ziel/generated-sources/r"
for p in "${pakete[@]}"; do
    mkdir -p "$r/${p//.//}"
    sed "s/^package ch.torrelin.minirechner;/package $p;/" "$r/R.java" > "$r/${p//.//}/R.java"
done
rm "$r/R.java"
printf 'android_resource_apk=%s\nandroid_custom_package=ch.torrelin.minirechner\n' "$ziel/minirechner.apk" \
    > "$ziel/test-classes/com/android/tools/test_config.properties"
