#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX and other AARs, puts their classes
# on the class path (target/classes), and lets Debian's aapt link the app's resources with theirs into
# target/app.ap_ and the R classes (target/generated-sources/r) for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes"
res_args=()
packages=(com.telritro.passcodeview)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qq -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  fi
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" \
  "${assets[@]}" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/app.ap_"
