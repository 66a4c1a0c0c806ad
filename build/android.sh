#!/usr/bin/env bash
# The Android part of the build, run by pom.xml in generate-sources: unpacks the AAR dependencies
# that copy-dependencies put under target/aars, runs aapt over the app's and the libraries'
# resources, compiles the R classes and writes the file from which Robolectric reads them.
set -euo pipefail
framework=$1
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/gen" "$t/r-classes"

res=()
packages=()
# unpack SCOPE CLASSES_DIR: unzips each AAR once and puts its classes into CLASSES_DIR.
unpack() {
    for aar in "$t/aars/$1"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$1" = test ] && [ -e "$t/aars/main/$(basename "$aar")" ] && continue
        dir="$t/aar/$(basename "$aar" .aar)"
        if [ ! -e "$dir/.unpacked" ]; then
            rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir" && touch "$dir/.unpacked"
        fi
        if [ ! -e "$dir/.classes-$1" ]; then
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
            done
            touch "$dir/.classes-$1"
        fi
        if [ "$1" = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
        fi
    done
}
unpack main "$t/classes"
unpack test "$t/test-classes"

rm -rf "$t/gen-new" && mkdir -p "$t/gen-new"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" \
    -J "$t/gen-new" -F "$t/bienestapp.ap_"

# aapt rewrites every R.java: only changed ones are copied and compiled again. When the app's R
# changes, the app and its tests are compiled again too, since they inline the ids.
changed=()
while IFS= read -r file; do
    rel=${file#"$t/gen-new/"}
    if ! cmp -s "$file" "$t/gen/$rel"; then
        mkdir -p "$(dirname "$t/gen/$rel")" && cp "$file" "$t/gen/$rel"
        changed+=("$t/gen/$rel")
    fi
done < <(find "$t/gen-new" -name 'R.java')
if [ ${#changed[@]} -gt 0 ]; then
    javac -nowarn -encoding UTF-8 --release 8 -d "$t/classes" "${changed[@]}"
    if printf '%s\n' "${changed[@]}" | grep -q 'co/symemex/bienestapp/R.java'; then
        rm -rf "$t/maven-status/maven-compiler-plugin"
    fi
fi

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/bienestapp.ap_
android_custom_package=co.symemex.bienestapp
EOF
