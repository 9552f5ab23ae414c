#!/bin/sh
# Stand-in for the rooted device and its servers: creates the device files and starts stubs/server (run as root).
d=$(cd "$(dirname "$0")" && pwd)
mkdir -p /system/etc /data/misc/wifi /data/property /data/local/tmp /srv/www/hostapp/hosts || exit 1
[ -e /system/etc/hosts ] || echo "127.0.0.1 localhost" > /system/etc/hosts
[ -e /data/property/props ] || : > /data/property/props
[ -e /data/misc/wifi/wpa_supplicant.conf ] || printf 'network={\n\tssid="sample"\n\tpsk="password"\n\tkey_mgmt=WPA-PSK\n}\n' > /data/misc/wifi/wpa_supplicant.conf
up() { curl -s -o /dev/null -m 2 http://127.0.0.1:80/; }
if ! up; then nohup python3 "$d/server/server.py" 80 /srv/www > /tmp/stub-server.log 2>&1 & fi
i=0; until up; do i=$((i+1)); [ $i -ge 50 ] && { echo "server not answering, see /tmp/stub-server.log" >&2; exit 1; }; sleep 0.2; done
