-- The app's database, created on first start by DatabaseHelper.
-- Each statement ends with a semicolon at the end of its line.

CREATE TABLE Chapters (ChapterID INTEGER PRIMARY KEY, Title TEXT);
CREATE TABLE TOC (tocID INTEGER PRIMARY KEY AUTOINCREMENT, ChapterID INTEGER, tocName TEXT, PositionIndex TEXT, Level INTEGER);
CREATE TABLE SearchContent (ChapterID INTEGER, PositionIndex TEXT, Data TEXT);
CREATE TABLE Category (CategoryID INTEGER PRIMARY KEY, ChapterID INTEGER, Name TEXT);
CREATE TABLE images (ImageID INTEGER PRIMARY KEY, CategoryID INTEGER, ImageURL TEXT, ImageHeight INTEGER, ImageWidth INTEGER, Caption TEXT);
CREATE TABLE VideoFiles (videoID INTEGER PRIMARY KEY, videoDownloadStatus INTEGER DEFAULT 0, videoFileUri TEXT);
CREATE TABLE Checklist (pk INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, editable INTEGER DEFAULT 1);
CREATE TABLE ChecklistItem (pk INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, checklistPk INTEGER, complete INTEGER DEFAULT 0, editable INTEGER DEFAULT 1);
CREATE TABLE MorseCodePresets (pk INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, editable INTEGER DEFAULT 1);
CREATE TABLE Usage (_Id INTEGER PRIMARY KEY AUTOINCREMENT, Count TEXT, Status TEXT, LastUpdate TEXT);

INSERT INTO Chapters VALUES (1, 'Essentials');
INSERT INTO Chapters VALUES (2, 'Make Camp');
INSERT INTO Chapters VALUES (3, 'Wild Food');
INSERT INTO Chapters VALUES (4, 'Polar And Mountains');
INSERT INTO Chapters VALUES (5, 'Desert And Tropics');
INSERT INTO Chapters VALUES (6, 'Sea And Coast');
INSERT INTO Chapters VALUES (7, 'Hunting');
INSERT INTO Chapters VALUES (8, 'First Aid');
INSERT INTO Chapters VALUES (9, 'Urban');

-- Chapters: TOC and SearchContent rows

-- Bookmarks

-- Gallery: Category, images, VideoFiles rows

-- Checklists
INSERT INTO Checklist VALUES (1, 'Day Hike', 0);
INSERT INTO Checklist VALUES (2, 'Car Kit', 0);
INSERT INTO ChecklistItem VALUES (1, 'Water bottle', 1, 0, 0);
INSERT INTO ChecklistItem VALUES (2, 'Map and compass', 1, 0, 0);
INSERT INTO ChecklistItem VALUES (3, 'Rain jacket', 1, 0, 0);
INSERT INTO ChecklistItem VALUES (4, 'Whistle', 1, 0, 0);
INSERT INTO ChecklistItem VALUES (5, 'Blanket', 2, 0, 0);
INSERT INTO ChecklistItem VALUES (6, 'Torch and batteries', 2, 0, 0);
INSERT INTO ChecklistItem VALUES (7, 'First aid box', 2, 0, 0);

-- Morse code presets
