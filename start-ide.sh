#!/usr/bin/env bash
# Starts the Eclipse IDE workbench with this plug-in installed: ./start-ide.sh [workspace folder]
# The bundle list is the one the test run resolved (target/work/configuration/config.ini), less the test bundles.
set -eu
cd "$(dirname "$0")"
workspace="$(realpath -m "${1:-target/ide-workspace}")"
if [ ! -f target/work/configuration/config.ini ] || [ ! -f target/com.vd.jenerateit-eclipse-core-*-SNAPSHOT.jar ]; then
  xvfb-run -a .ci/mvn -B -q verify
fi
java_home="$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)"
ini=target/work/configuration/config.ini
framework="$(sed -n 's/^osgi.framework=file\\:\(.*\)$/\1/p' "$ini")"
bundles="$(sed -n 's/^osgi.bundles=//p' "$ini" | tr ',' '\n' | grep -Ev -- '-test-|surefire|junit|opentest4j|apiguardian' |
  sed -E 's/@[0-9]*\\?:?start$//; s#^(.*/(org\.apache\.felix\.scr|org\.eclipse\.equinox\.common|org\.eclipse\.equinox\.event|org\.apache\.aries\.spifly\.dynamic\.bundle)-[^/]*\.jar)$#\1@2\\:start#; s#^(.*/org\.eclipse\.core\.runtime-[^/]*\.jar)$#\1@4\\:start#' |
  paste -sd, -)"
config=target/ide/configuration
mkdir -p "$config"
cat >"$config/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.configuration.cascaded=false
eclipse.application=org.eclipse.ui.ide.workbench
INI
run=()
[ -n "${DISPLAY:-}" ] || run=(xvfb-run -a)
exec "${run[@]}" "$java_home/bin/java" --enable-native-access=ALL-UNNAMED -jar "$framework" \
  -configuration "$config" -data "$workspace" -consoleLog -application org.eclipse.ui.ide.workbench -nosplash
