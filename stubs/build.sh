#!/bin/sh
# Builds the native side of the Java API: gobind's glue over the Go packages in stubs/, compiled for
# the host into target/libgojni.so, gobind's go.* Java classes, and the stand-in node target/nknd.
set -e
export GOFLAGS="${GOFLAGS:+$GOFLAGS }-buildvcs=false"
cd "$(dirname "$0")/.."
out=target/gobind
rm -rf "$out" target/generated-sources/gobind
go run golang.org/x/mobile/cmd/gobind -lang=go,java -outdir="$out" \
	./stubs/nkn ./stubs/ncp ./stubs/reedsolomon ./stubs/transaction
mkdir -p target/generated-sources/gobind/go
cp "$out"/java/go/*.java target/generated-sources/gobind/go/
# gobind's C and Go glue is named for GOOS=android; rename it for the host and drop -llog.
src="$out"/src/gobind
for f in "$src"/*_android.c "$src"/*_android.go; do
	mv "$f" "${f%_android.*}_jni.${f##*.}"
done
sed -i '/-llog/d; /-Werror/d' "$src"/*.go
if [ -z "$JAVA_HOME" ]; then JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")"); fi
CGO_ENABLED=1 CGO_CFLAGS="-D__GOBIND_ANDROID__ -Wno-incompatible-pointer-types -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -I$PWD/stubs" \
	go build -buildmode=c-shared -o target/libgojni.so ./"$src"
go build -o target/nknd ./stubs/nknd
