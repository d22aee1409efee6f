#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths and
# runs Debian's aapt over the app's and the libraries' resources: R.java for the app and for every
# library package, plus the resources apk that Robolectric loads.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt.sh: needs Debian's aapt and android-framework-res (see README)" >&2; exit 1; }
res_args=(-S src/main/res)
packages=()
unpack() { # $1 folder of AARs, $2 class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar-unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        rm -rf "$2/META-INF"
        [ "$2" = "$target/classes" ] || continue
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
        if { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; } || [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
