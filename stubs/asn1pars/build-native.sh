#!/usr/bin/env bash
# Stand-in for the native library asn1pars: builds target/native/libasn1pars_64.so (or
# libasn1pars.so, by the os.arch given as $1, as Asn1pars.loadLibrary(dir) picks) from the
# javac -h header of Asn1pars, the generated forwarders and src/main/c/bridge.c.
set -euo pipefail
cd "$(dirname "$0")"
arch="${1:-$(uname -m)}"
out=target/native
lib_src=../../x509/src/main/java
java_home="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out/h" "$out/classes"
javac -nowarn -Xlint:none -encoding UTF-8 -h "$out/h" -d "$out/classes" -sourcepath "$lib_src" \
    "$lib_src/ru/galtelin/x509/asn1pars/Asn1pars.java"
java src/build/GenerateForwarders.java "$out/h/ru_galtelin_x509_asn1pars_Asn1pars.h" > "$out/forwarders.inc"
case "$arch" in
    *amd64*|*ppc64*|*sparcv9*) name=libasn1pars_64.so ;;
    *) name=libasn1pars.so ;;
esac
gcc -shared -fPIC -O1 -I"$java_home/include" -I"$java_home/include/linux" -I"$out" \
    -o "$out/$name" src/main/c/bridge.c
echo "built $out/$name"
