#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin copied the AARs and the pull-to-refresh apklib to
# target/aar-files (main) and target/aar-test-files (test-only).  It
#   1. unpacks each AAR into target/aar/<groupId.artifactId>/ and extracts the
#      classes of its classes.jar (and libs/*.jar) into target/classes (main)
#      or target/test-classes (test), so javac, surefire and Robolectric see them;
#   2. unpacks the apklib (sources + res, no classes): its sources go to
#      target/generated-sources/pulltorefresh (PullToRefreshWebView* left out:
#      they use FloatMath, gone since API 23), its res join aapt's;
#   3. runs aapt once over the app's res plus every library's res: R.java for the
#      app, for com.pelsalio.jsw_libs and for every library package that uses its
#      own R (--extra-packages), and the resources apk Robolectric loads.
# usage: prepare-android.sh <project basedir> <project build directory>
set -euo pipefail
base=$1
target=$2
framework=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "prepare-android: '$aapt' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "prepare-android: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$framework" ] || { echo "prepare-android: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }

aar_dir=$target/aar
r_dir=$target/generated-sources/r
ptr_dir=$target/generated-sources/pulltorefresh
apk=$target/resources.ap_
rm -rf "$aar_dir" "$r_dir" "$ptr_dir"
mkdir -p "$aar_dir" "$r_dir" "$ptr_dir" "$target/classes" "$target/test-classes"

res_args=()
packages=(com.pelsalio.jsw_libs)

manifest_package() {
  tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'
}

# $1 = folder of copied .aar files, $2 = where their classes go
unpack_aars() {
  local from=$1 classes_out=$2 aar name d pkg jar
  [ -d "$from" ] || return 0
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$aar_dir/$name
    mkdir -p "$d"
    unzip -qq -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$classes_out"
    done
    if [ "$classes_out" = "$target/classes" ] && [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      res_args+=(-S "$d/res")
    fi
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    # an AAR's classes.jar carries no R class: give one to each package whose code uses it
    # (pipefail off in the subshell: grep -q quits early and unzip then dies of SIGPIPE)
    if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] && (set +o pipefail; unzip -p "$d/classes.jar" | grep -aq "${pkg//.//}/R\\$"); then
      packages+=("$pkg")
    fi
  done
}

unpack_aars "$target/aar-files" "$target/classes"
unpack_aars "$target/aar-test-files" "$target/test-classes"
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

for apklib in "$target"/aar-files/*.apklib; do
  [ -e "$apklib" ] || continue
  d=$aar_dir/$(basename "$apklib" .apklib)
  mkdir -p "$d"
  unzip -qq -o "$apklib" -d "$d"
  (cd "$d/src" && find . -name '*.java' ! -name 'PullToRefreshWebView*.java' -print0 | xargs -0 cp --parents -t "$ptr_dir")
  res_args+=(-S "$d/res")
  packages+=("$(manifest_package "$d/AndroidManifest.xml")")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

cmd=("$aapt" package -f -m --auto-add-overlay
  -M "$base/src/main/AndroidManifest.xml"
  -S "$base/src/main/res" "${res_args[@]}"
  "${assets[@]}"
  -I "$framework"
  --extra-packages "$extra"
  -J "$r_dir"
  -F "$apk")
printf '%q ' "${cmd[@]}" > "$target/aapt-command.txt"; echo >> "$target/aapt-command.txt"
"${cmd[@]}"
