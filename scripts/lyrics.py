#!/usr/bin/env python3
"""Writes a placeholder lyric src/main/assets/lyric/musicN.lrc for each song src/main/res/raw/musicN.wav:
a few lines timed within the placeholder tune's first 0.6 s."""
import os, re

root = os.path.join(os.path.dirname(__file__), "..", "src", "main")
os.makedirs(os.path.join(root, "assets", "lyric"), exist_ok=True)
for f in os.listdir(os.path.join(root, "res", "raw")):
    m = re.fullmatch(r"music(\d+)\.wav", f)
    if m:
        n = m.group(1)
        with open(os.path.join(root, "assets", "lyric", f"music{n}.lrc"), "w") as out:
            out.write(f"[ti:Song {n}]\n[00:00.00]Song {n}, line one\n"
                      f"[00:00.20]Song {n}, line two\n[00:00.40]Song {n}, line three\n")
