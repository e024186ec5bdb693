#!/bin/bash
# Starts and stops the stub server (the stand-in for the app's server) in the background.
#   serve.sh start [port] [countdownSeconds]   serve.sh stop [port]   serve.sh run COMMAND...
# "run" starts it on port 18090 (the app's default setting, see app.server in pom.xml), runs the command and stops it.
cd "$(dirname "$0")/../.."
port=${2:-18090}
case "$1" in
start)
	mkdir -p target/stubserver && javac -encoding UTF-8 -d target/stubserver stubs/server/*.java || exit 1
	java -Djava.awt.headless=true -cp target/stubserver StubServer "$port" stubs/server/seed.txt "${3:-600}" > target/stubserver-$port.log 2>&1 &
	echo $! > target/stubserver-$port.pid
	for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && exit 0; sleep 0.2; done
	echo "stub server did not start" >&2; cat target/stubserver-$port.log >&2; exit 1 ;;
stop)
	[ -f target/stubserver-$port.pid ] && kill "$(cat target/stubserver-$port.pid)" 2>/dev/null; rm -f target/stubserver-$port.pid ;;
run)
	shift; bash stubs/server/serve.sh start || exit 1
	"$@"; r=$?
	bash stubs/server/serve.sh stop; exit $r ;;
esac
