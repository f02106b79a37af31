#!/bin/bash
# Build step run by Maven at generate-sources: unpacks the AARs that dependency:copy-dependencies
# put in <build>/aar (classes into <build>/classes, res/ to aapt), makes R and the compiled
# resources with Debian's aapt, and builds the native libraries (one folder a library under
# src/main/native/ and stubs/native/) with gcc into <build>/native.
# Arguments: the project's folder, the build folder, framework-res.apk.
set -e
base=$1
target=$2
framework=$3
cd "$base"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        # Exit code 11: the jar has no META-INF to leave out.
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" "${extra[@]}" \
    -I "$framework" \
    -F "$target/app.ap_"

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for dir in src/main/native/* stubs/native/*; do
    ls "$dir"/*.c >/dev/null 2>&1 || continue
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$target/native/lib$(basename "$dir").so" "$dir"/*.c -lm
done
