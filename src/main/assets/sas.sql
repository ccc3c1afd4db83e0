-- The app's database, created on first start by DatabaseHelper.
-- Each statement ends with a semicolon at the end of its line.

CREATE TABLE Chapters (ChapterID INTEGER PRIMARY KEY, Title TEXT);
CREATE TABLE TOC (tocID INTEGER PRIMARY KEY AUTOINCREMENT, ChapterID INTEGER, tocName TEXT, PositionIndex TEXT, Level INTEGER);
CREATE TABLE SearchContent (ChapterID INTEGER, PositionIndex TEXT, Data TEXT);
CREATE TABLE Category (CategoryID INTEGER PRIMARY KEY, ChapterID INTEGER, Name TEXT);
CREATE TABLE images (ImageID INTEGER PRIMARY KEY, CategoryID INTEGER, ImageURL TEXT, ImageHeight INTEGER, ImageWidth INTEGER, Caption TEXT);
CREATE TABLE VideoFiles (videoID INTEGER PRIMARY KEY, videoDownloadStatus INTEGER DEFAULT 0, videoFileUri TEXT, title TEXT, length TEXT, thumbnail TEXT);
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
INSERT INTO TOC VALUES (NULL, 1, 'Survival kit', 'e_kit', 1);
INSERT INTO TOC VALUES (NULL, 1, 'Finding water', 'e_water', 2);
INSERT INTO TOC VALUES (NULL, 1, 'Making fire', 'e_fire', 1);
INSERT INTO TOC VALUES (NULL, 2, 'Choosing a site', 'm_site', 1);
INSERT INTO TOC VALUES (NULL, 2, 'Simple shelters', 'm_shelter', 2);
INSERT INTO TOC VALUES (NULL, 2, 'Camp routine', 'm_routine', 1);
INSERT INTO TOC VALUES (NULL, 3, 'Testing plants', 'w_test', 1);
INSERT INTO TOC VALUES (NULL, 3, 'Nuts and berries', 'w_nuts', 2);
INSERT INTO TOC VALUES (NULL, 3, 'Mushrooms', 'w_fungi', 1);
INSERT INTO TOC VALUES (NULL, 4, 'Staying warm', 'p_warm', 1);
INSERT INTO TOC VALUES (NULL, 4, 'Snow holes', 'p_snowhole', 2);
INSERT INTO TOC VALUES (NULL, 4, 'Mountain travel', 'p_climb', 1);
INSERT INTO TOC VALUES (NULL, 5, 'Beating the heat', 'd_heat', 1);
INSERT INTO TOC VALUES (NULL, 5, 'Solar still', 'd_still', 2);
INSERT INTO TOC VALUES (NULL, 5, 'Jungle travel', 'd_jungle', 1);
INSERT INTO TOC VALUES (NULL, 6, 'Life on a raft', 's_raft', 1);
INSERT INTO TOC VALUES (NULL, 6, 'Signalling ships', 's_signal', 2);
INSERT INTO TOC VALUES (NULL, 6, 'Food on the shore', 's_shore', 1);
INSERT INTO TOC VALUES (NULL, 7, 'Setting traps', 'h_traps', 1);
INSERT INTO TOC VALUES (NULL, 7, 'Wire snares', 'h_snare', 2);
INSERT INTO TOC VALUES (NULL, 7, 'Preparing game', 'h_cook', 1);
INSERT INTO TOC VALUES (NULL, 8, 'First checks', 'f_check', 1);
INSERT INTO TOC VALUES (NULL, 8, 'Stopping bleeding', 'f_bleed', 2);
INSERT INTO TOC VALUES (NULL, 8, 'Broken bones', 'f_bones', 1);
INSERT INTO TOC VALUES (NULL, 9, 'Earthquakes', 'u_quake', 1);
INSERT INTO TOC VALUES (NULL, 9, 'Home supplies', 'u_supplies', 2);
INSERT INTO TOC VALUES (NULL, 9, 'Storms and floods', 'u_storm', 1);
INSERT INTO SearchContent VALUES (1, 'e_kit', 'Survival kit. Pack a small tin with matches, a candle, a needle and thread, fishing line, a button compass and a blade. Check it often and keep it dry.');
INSERT INTO SearchContent VALUES (1, 'e_water', 'Finding water. Water comes before food. Collect rain, dew and clear running water, and boil it before you drink. Shelter comes next, see Make Camp.');
INSERT INTO SearchContent VALUES (1, 'e_fire', 'Making fire. Fire needs tinder, kindling and fuel. Build it small, feed it slowly and shield it from the wind. See photos of a small fire.');
INSERT INTO SearchContent VALUES (2, 'm_site', 'Choosing a site. Pick high, dry ground near water but clear of flood paths, dead branches and insect swarms.');
INSERT INTO SearchContent VALUES (2, 'm_shelter', 'Simple shelters. A lean-to of branches and leaves against a fallen log keeps off wind and rain for a night. Watch one being built.');
INSERT INTO SearchContent VALUES (2, 'm_routine', 'Camp routine. Keep the fire, the food store and the latrine well apart. Raise your bed off cold ground on dry leaves.');
INSERT INTO SearchContent VALUES (3, 'w_test', 'Testing plants. Try one plant part at a time. Touch it to the skin, then the lip, then the tongue, and wait hours between steps.');
INSERT INTO SearchContent VALUES (3, 'w_nuts', 'Nuts and berries. Nuts give rich energy. Leave white and yellow berries alone unless you know them well.');
INSERT INTO SearchContent VALUES (3, 'w_fungi', 'Mushrooms. Eat only mushrooms you are sure of. Many deadly kinds look like safe ones. Meat is safer, see Hunting.');
INSERT INTO SearchContent VALUES (4, 'p_warm', 'Staying warm. Wear loose layers, keep them dry and cover the head, hands and feet.');
INSERT INTO SearchContent VALUES (4, 'p_snowhole', 'Snow holes. Dig into a deep drift, shape a raised sleeping bench and keep an air hole open.');
INSERT INTO SearchContent VALUES (4, 'p_climb', 'Mountain travel. Rope up on steep ground, test each hold and turn back when the weather closes in.');
INSERT INTO SearchContent VALUES (5, 'd_heat', 'Beating the heat. Rest in shade by day and travel in the cool of dawn and dusk. Ration sweat, not water.');
INSERT INTO SearchContent VALUES (5, 'd_still', 'Solar still. A sheet over a pit with a cup in the middle gathers water from damp ground.');
INSERT INTO SearchContent VALUES (5, 'd_jungle', 'Jungle travel. Follow ridges and streams, check for leeches and dry your feet every night.');
INSERT INTO SearchContent VALUES (6, 's_raft', 'Life on a raft. Stay with the boat or raft, shade yourself and never drink sea water.');
INSERT INTO SearchContent VALUES (6, 's_signal', 'Signalling ships. Flash a mirror by day and a torch or flare at night when a ship is close.');
INSERT INTO SearchContent VALUES (6, 's_shore', 'Food on the shore. Gather shellfish, seaweed and crabs at low tide and cook them well.');
INSERT INTO SearchContent VALUES (7, 'h_traps', 'Setting traps. Set traps on animal trails near feeding and drinking places, and check them twice a day.');
INSERT INTO SearchContent VALUES (7, 'h_snare', 'Wire snares. A running noose at head height on a narrow run catches small game.');
INSERT INTO SearchContent VALUES (7, 'h_cook', 'Preparing game. Bleed, skin and gut the kill quickly, then cook the meat right through.');
INSERT INTO SearchContent VALUES (8, 'f_check', 'First checks. Check the airway, breathing and circulation before anything else.');
INSERT INTO SearchContent VALUES (8, 'f_bleed', 'Stopping bleeding. Press firmly on the wound with a clean pad and raise the limb. See a bandage photo.');
INSERT INTO SearchContent VALUES (8, 'f_bones', 'Broken bones. Splint the limb as it lies, pad the gaps and check the blood flow below the break.');
INSERT INTO SearchContent VALUES (9, 'u_quake', 'Earthquakes. Drop, cover and hold on under a sturdy table until the shaking stops.');
INSERT INTO SearchContent VALUES (9, 'u_supplies', 'Home supplies. Store water, food, a radio and a torch to last several days.');
INSERT INTO SearchContent VALUES (9, 'u_storm', 'Storms and floods. Move to high ground, keep away from fallen power lines and listen for warnings.');

-- Bookmarks
CREATE TABLE Bookmarks (BookmarkID INTEGER PRIMARY KEY AUTOINCREMENT, ChapterID INTEGER, PositionIndex TEXT, Title TEXT, Description TEXT, Date TEXT);

-- Gallery: Category, images, VideoFiles rows
INSERT INTO Category VALUES (1, 1, 'Fire');
INSERT INTO Category VALUES (2, 1, 'Knots');
INSERT INTO Category VALUES (3, 2, 'Shelters');
INSERT INTO Category VALUES (4, 8, 'Bandages');
INSERT INTO images VALUES (1, 1, 'imagegallery/fire1.png', 160, 240, 'Start small with dry twigs');
INSERT INTO images VALUES (2, 1, 'imagegallery/fire2.png', 160, 240, 'Ring the fire with stones');
INSERT INTO images VALUES (3, 1, 'imagegallery/fire3.png', 160, 240, 'Keep it low out of the wind');
INSERT INTO images VALUES (4, 2, 'imagegallery/knot1.png', 160, 240, 'A fixed loop');
INSERT INTO images VALUES (5, 2, 'imagegallery/knot2.png', 160, 240, 'A loop that slides');
INSERT INTO images VALUES (6, 3, 'imagegallery/shelter1.png', 160, 240, 'Branches leaned on a ridge pole');
INSERT INTO images VALUES (7, 4, 'imagegallery/bandage1.png', 160, 240, 'Wrap a sprain firmly');
INSERT INTO VideoFiles (videoID, title, length, thumbnail) VALUES (101, 'Lighting a fire', '0:03', 'VideoThumbnails/fire.png');
INSERT INTO VideoFiles (videoID, title, length, thumbnail) VALUES (102, 'Building a shelter', '0:03', 'VideoThumbnails/shelter.png');
INSERT INTO VideoFiles (videoID, title, length, thumbnail) VALUES (103, 'Tying a loop', '0:03', 'VideoThumbnails/knot.png');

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
INSERT INTO MorseCodePresets (text, editable) VALUES ('SOS', 0);
INSERT INTO MorseCodePresets (text, editable) VALUES ('HELP', 0);
INSERT INTO MorseCodePresets (text, editable) VALUES ('INTERNATIONAL DISTRESS CODE', 0);
INSERT INTO MorseCodePresets (text, editable) VALUES ('NEED WATER', 0);
INSERT INTO MorseCodePresets (text, editable) VALUES ('ALL SAFE', 0);
