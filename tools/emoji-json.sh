#!/bin/bash
# Makes src/main/assets/emoji.json, the emoji that the keyboard's emoji panel shows (EmojiUnicodeMapper reads it),
# from the npm package emojibase-data: one category for each of Unicode's emoji groups but "component" (skin tones
# and hair alone), in Unicode's order; "t" lists an emoji's skin-tone variants, the 25 of a two-person emoji in the
# order of its 5 x 5 picker (first person's tone, then the second's); "v" is the Android API level that first drew
# the emoji's Unicode emoji version, which the panel compares with the device's.
# usage (from the repository's root, with node and npm): tools/emoji-json.sh
set -euo pipefail
dir=$(mktemp -d)
trap 'rm -rf "$dir"' EXIT
npm install --silent --no-save --no-package-lock --prefix "$dir" emojibase-data@17.0.0 >/dev/null
node - "$dir/node_modules/emojibase-data/en/data.json" > src/main/assets/emoji.json <<'JS'
const data = require(process.argv[2]);
// Unicode emoji version -> the API level of the Android release that first drew it
const api = {0.6: 19, 0.7: 23, 1: 23, 2: 24, 3: 24, 4: 25, 5: 26, 11: 28, 12: 29, 12.1: 30, 13: 30, 13.1: 31,
  14: 33, 15: 34, 15.1: 35, 16: 36, 17: 37};
const level = (e) => {
  if (!(e.version in api)) throw new Error('no API level for emoji version ' + e.version + ' (' + e.label + ')');
  return api[e.version];
};
// Unicode's fully-qualified form: the hex sequence, with the emoji-presentation selector of an emoji shown as text
// by default (type 0), as the package's "emoji" string gives it
const text = (e) => e.type === 0 ? e.emoji : String.fromCodePoint(...e.hexcode.split('-').map((h) => parseInt(h, 16)));
const tones = (s) => Array.isArray(s.tone) ? s.tone : [s.tone, s.tone];
const groups = new Map();
for (const e of [...data].sort((a, b) => a.order - b.order)) {
  if (e.group === undefined || e.group === 2) continue;
  const item = {e: text(e), v: level(e)};
  if (e.skins) {
    const skins = [...e.skins].sort((a, b) => tones(a)[0] - tones(b)[0] || tones(a)[1] - tones(b)[1]);
    item.t = skins.map((s) => ({e: text(s), v: level(s)}));
  }
  if (!groups.has(e.group)) groups.set(e.group, []);
  groups.get(e.group).push(item);
}
const lines = [...groups.keys()].sort((a, b) => a - b)
  .map((g) => '  {"emojis": [\n' + groups.get(g).map((i) => '    ' + JSON.stringify(i)).join(',\n') + '\n  ]}');
process.stdout.write('[\n' + lines.join(',\n') + '\n]\n');
JS
