#!/usr/bin/env bash
# Starts the MariaDB that the service uses (127.0.0.1:3306), creates allinpaas_db and allinrdm_db
# and the service's user, and loads the schema files. Installs Debian's mariadb-server where it is
# missing. Running it again is harmless: the data folder and the schemas are kept.
set -e
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
DATA="${ALLINAPAAS_DB_DATA:-/var/tmp/allinapaas-mariadb}"
PORT="${ALLINAPAAS_DB_PORT:-3306}"
SOCK="$DATA/mysqld.sock"
DB_USER="${ALLINAPAAS_DB_USER:-allinapaas}"
DB_PASS="${ALLINAPAAS_DB_PASSWORD:-allinapaas}"

if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
    SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
    $SUDO apt-get update -q
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q mariadb-server mariadb-client
fi
MARIADBD="$(command -v mariadbd || echo /usr/sbin/mariadbd)"

if [ ! -d "$DATA/mysql" ]; then
    mkdir -p "$DATA"
    mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$DATA" --auth-root-authentication-method=normal >/dev/null
fi
client() { mariadb --no-defaults --protocol=socket -S "$SOCK" -uroot "$@"; }
if ! client -e "select 1" >/dev/null 2>&1; then
    nohup "$MARIADBD" --no-defaults --user="$(id -un)" --datadir="$DATA" --socket="$SOCK" \
        --pid-file="$DATA/mysqld.pid" --bind-address=127.0.0.1 --port="$PORT" \
        --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
        --lower-case-table-names=1 --max-connections=500 \
        >"$DATA/mysqld.log" 2>&1 &
    for _ in $(seq 60); do client -e "select 1" >/dev/null 2>&1 && break; sleep 1; done
    client -e "select 1" >/dev/null
fi

client <<SQL
CREATE DATABASE IF NOT EXISTS allinpaas_db DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS allinrdm_db DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON *.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON *.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

# The schema files use CREATE TABLE IF NOT EXISTS, so loading them again keeps the rows.
for f in "$ROOT"/src/main/resources/db/allinpaas_db/*.sql; do
    [ -f "$f" ] && client allinpaas_db < "$f"
done
for f in "$ROOT"/stubs/src/main/resources/db/*.sql; do
    [ -f "$f" ] && client "$(basename "$f" .sql)" < "$f"
done
echo "MariaDB on 127.0.0.1:$PORT, data in $DATA"
