#!/bin/bash
# Drops the generated copies of the bindings that are committed under src/main/java, so that
# the committed ones are compiled and used.
set -e
gen="$1"
cd "$(dirname "$0")/.."
for committed in $(find src/main/java -name '*_ViewBinding.java'); do
    rm -f "$gen/${committed#src/main/java/}"
done
