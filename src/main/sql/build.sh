#!/bin/sh
# Builds the shipped databases res/raw/<db>.gzip (gzipped SQLite files that DatabaseInit unpacks)
# from the SQL text beside this script: sh src/main/sql/build.sh
# Not ".gz": aapt would store such a file unpacked under another name than its resource entry.
set -e
cd "$(dirname "$0")"
tmp=$(mktemp -d)
for db in antifraudtips liararrestwarrant district dh; do
	sqlite3 "$tmp/$db.db" < "$db.sql"
	gzip -n -9 -c "$tmp/$db.db" > "../res/raw/$db.gzip"
done
rm -r "$tmp"
