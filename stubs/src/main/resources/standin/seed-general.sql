-- Seed data of the backend stand-in: general parameter screens.

-- Transactions of the general parameter screens (module 1, 2..99; 1-1 PAISES is in seed.sql)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('1', 2, 1, 'PROVINCIAS', 'pages/general/province.xhtml', 'Y'),
  ('1', 3, 1, 'CANTONES', 'pages/general/canton.xhtml', 'Y'),
  ('1', 4, 1, 'CIUDADES', 'pages/general/city.xhtml', 'Y'),
  ('1', 5, 1, 'PARROQUIAS', 'pages/general/parroquia.xhtml', 'Y'),
  ('1', 10, 1, 'MONEDAS', 'pages/general/currency.xhtml', 'Y'),
  ('1', 11, 1, 'IDIOMAS', 'pages/general/language.xhtml', 'Y'),
  ('1', 12, 1, 'CATALOGOS', 'pages/general/catalog.xhtml', 'Y'),
  ('1', 13, 1, 'DETALLE DE CATALOGOS', 'pages/general/catalogDetail.xhtml', 'N'),
  ('1', 14, 1, 'RESULTADOS', 'pages/general/results.xhtml', 'Y'),
  ('1', 20, 1, 'SUCURSALES Y OFICINAS', 'pages/general/officeAndBranch.xhtml', 'N'),
  ('1', 21, 1, 'AREAS', 'pages/general/area.xhtml', 'Y'),
  ('1', 22, 1, 'CANALES', 'pages/general/channel.xhtml', 'Y'),
  ('1', 30, 1, 'PARAMETROS DEL SISTEMA', 'pages/general/parameters.xhtml', 'Y'),
  ('1', 40, 1, 'PLANTILLAS DE MENSAJES', 'pages/general/messageTemplates.xhtml', 'Y'),
  ('1', 41, 1, 'TEXTOS DE MENSAJES', 'pages/general/messageTemplatesDesc.xhtml', 'Y');

-- Menu level 2 PARAMETROS GENERALES: sub-levels geography (1, in seed.sql), basic catalogs, organisation,
-- system parameters and message templates
INSERT INTO TgeneMenuSubLevel (menucode, levelcode, sublevel, presentationorder) VALUES
  (1, 2, 2, 2), (1, 2, 3, 3), (1, 2, 4, 4), (1, 2, 5, 5);
INSERT INTO TgeneMenuSubLevelDesc (menucode, levelcode, sublevel, languagecode, description) VALUES
  (1, 2, 2, 'ES', 'CATALOGOS BASICOS'), (1, 2, 3, 'ES', 'ORGANIZACION'), (1, 2, 4, 'ES', 'PARAMETROS DEL SISTEMA'),
  (1, 2, 5, 'ES', 'MENSAJES');
INSERT INTO TgeneMenuSubLevelTran (menucode, levelcode, sublevel, transactionmodule, transactioncode,
  transactionversion, presentationorder) VALUES
  (1, 2, 1, '1', 2, 1, 2), (1, 2, 1, '1', 3, 1, 3), (1, 2, 1, '1', 4, 1, 4), (1, 2, 1, '1', 5, 1, 5),
  (1, 2, 2, '1', 10, 1, 1), (1, 2, 2, '1', 11, 1, 2), (1, 2, 2, '1', 12, 1, 3), (1, 2, 2, '1', 13, 1, 4),
  (1, 2, 2, '1', 14, 1, 5), (1, 2, 3, '1', 20, 1, 1), (1, 2, 3, '1', 21, 1, 2), (1, 2, 3, '1', 22, 1, 3),
  (1, 2, 4, '1', 30, 1, 1), (1, 2, 5, '1', 40, 1, 1), (1, 2, 5, '1', 41, 1, 2);

-- Geography of Ecuador (countries are in seed.sql)
INSERT INTO TgeneProvince (countrycode, provincecode, description) VALUES
  ('EC', '17', 'PICHINCHA'), ('EC', '09', 'GUAYAS'), ('EC', '01', 'AZUAY');
INSERT INTO TgeneCanton (countrycode, provincecode, cantoncode, description) VALUES
  ('EC', '17', '1701', 'QUITO'), ('EC', '17', '1702', 'CAYAMBE'), ('EC', '09', '0901', 'GUAYAQUIL'),
  ('EC', '01', '0101', 'CUENCA');
INSERT INTO TgeneCity (countrycode, provincecode, cantoncode, citycode, description) VALUES
  ('EC', '17', '1701', '1701', 'QUITO'), ('EC', '17', '1702', '1702', 'CAYAMBE'),
  ('EC', '09', '0901', '0901', 'GUAYAQUIL'), ('EC', '01', '0101', '0101', 'CUENCA');
INSERT INTO TgeneParroquia (countrycode, provincecode, cantoncode, parroquiacode, description) VALUES
  ('EC', '17', '1701', '170150', 'QUITO'), ('EC', '17', '1701', '170152', 'CONOCOTO'),
  ('EC', '09', '0901', '090150', 'GUAYAQUIL');

-- Basic catalogs
INSERT INTO TgeneCurrency (pk, description) VALUES ('USD', 'DOLAR ESTADOUNIDENSE'), ('EUR', 'EURO');
INSERT INTO TgeneLanguage (pk) VALUES ('EN');
INSERT INTO TgeneCatalog (pk, description) VALUES ('GENDER', 'GENERO'), ('YESNO', 'SI O NO');
INSERT INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) VALUES
  ('M', 'GENDER', 'MASCULINO', 'M'), ('F', 'GENDER', 'FEMENINO', 'F'), ('S', 'YESNO', 'SI', 'S'),
  ('N', 'YESNO', 'NO', 'N');
INSERT INTO TgeneResults (resultcode, languagecode) VALUES ('0', 'ES'), ('BGEN-9999', 'ES');

-- Organisation (branches 0 and 1, office 1 and area 1 of company 1 are in seed.sql)
INSERT INTO TgeneBranch (companycode, branchcode, description) VALUES (1, 2, 'GUAYAQUIL');
INSERT INTO TgeneOffice (companycode, branchcode, officecode, description, countrycode, provincecode, cantoncode)
VALUES (1, 2, 1, 'OFICINA GUAYAQUIL', 'EC', '09', '0901');
INSERT INTO TgeneArea (companycode, areacode, descripction) VALUES (1, 2, 'CONTROL DE ARMAS');
INSERT INTO TgeneChannels (pk, description) VALUES ('WEB', 'INTERNET');

-- Message templates
INSERT INTO TgeneMessageTemplates (pk, description) VALUES (1, 'NOTIFICACION DE TRAMITE');
INSERT INTO TgeneMessageTemplatesDesc (code, languagecode, template) VALUES
  (1, 'ES', 'Estimado usuario, su tramite ha sido registrado.');
