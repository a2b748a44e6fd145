#!/usr/bin/env bash
# Sets up the hosts that the jobs reach on this machine, for the tests and for trying the jobs:
# sshd on 127.0.0.1:22 with the deploy account paasops/paasops (the ECS rows of the tests point
# here), nginx (started by the deployed install scripts) and an FTP server package (the FTP tool's
# overview). Installs Debian's packages where they are missing; running it again is harmless.
set -e
SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
PKGS=""
[ -x /usr/sbin/sshd ] || PKGS="$PKGS openssh-server"
[ -x /usr/sbin/nginx ] || PKGS="$PKGS nginx-light"
/usr/bin/python3 -c "import pyftpdlib" 2>/dev/null || PKGS="$PKGS python3-pyftpdlib"
if [ -n "$PKGS" ]; then
    $SUDO apt-get update -q
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q $PKGS
fi
if ! id paasops >/dev/null 2>&1; then
    $SUDO useradd -m -s /bin/bash paasops
    echo 'paasops:paasops' | $SUDO chpasswd
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/22) 2>/dev/null; then
    $SUDO mkdir -p /run/sshd
    $SUDO ssh-keygen -A >/dev/null
    $SUDO /usr/sbin/sshd -o ListenAddress=127.0.0.1 -o PasswordAuthentication=yes
fi
echo "sshd on 127.0.0.1:22 (paasops), nginx and pyftpdlib ready"
