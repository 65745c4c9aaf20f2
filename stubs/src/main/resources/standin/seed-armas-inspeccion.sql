-- Seed data of the backend stand-in for issue 17: inspections, seizures, warehouses.
-- Seed data of the backend stand-in for issue 17: inspections, seizures, warehouses and evaluations.

-- Transactions of the screens and their menu: level 9 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 400, 1, 'TEST DE CONOCIMIENTOS', 'pages/armas/testConocimientos.xhtml', 'N');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 9, 9);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 9, 'ES',
  'INSPECCIONES Y EVALUACIONES');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 400, 1, 1);

-- Evaluations: the types as the screens name them, attempts, number of questions and pass mark (percent)
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('PSICOLOGICA', 'TIPOEVALUACION', 'PSICOLOGICA'), ('CONOCIMIENTO', 'TIPOEVALUACION', 'CONOCIMIENTOS');
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES ('INTENTOS', 1, 3),
  ('NUMEROPREGUNTAS', 1, 2), ('VALORAPROBACION', 1, 70);
INSERT INTO TarmPreguntas (pk, tipoevaluacion, tipoevaluacioncodigo, tipopersona, tipopersonacodigo, numeropregunta,
  estadopregunta, estadopreguntacodigo) VALUES
  (401, 'CONOCIMIENTO', 'TIPOEVALUACION', '1', 'PERSONTYPE', 401, 'ACT', 'ESTADOPRUEBAS'),
  (402, 'CONOCIMIENTO', 'TIPOEVALUACION', '1', 'PERSONTYPE', 402, 'ACT', 'ESTADOPRUEBAS');
INSERT INTO TarmRespuestas (pk, cpregunta, descripcion, escorrecta, isactive) VALUES
  (401, 401, 'EL ARMA SE GUARDA DESCARGADA', 'Y', 'Y'), (402, 401, 'EL ARMA SE GUARDA CARGADA', 'N', 'Y'),
  (403, 402, 'EL PERMISO SE PORTA CON EL ARMA', 'Y', 'Y'), (404, 402, 'EL PERMISO SE DEJA EN CASA', 'N', 'Y');
-- The administrator has passed the psychological evaluation the knowledge test requires
INSERT INTO TarmEvaluacion (pk, personcode, tipoevaluacion, tipoevaluacioncodigo, fecha, fechaexpiracion, intento,
  resultado, resultadocodigo, vigente) VALUES ('401', 2, 'PSICOLOGICA', 'TIPOEVALUACION', CURRENT_TIMESTAMP,
  DATE '2999-12-31', 1, 'APROBADO', 'RESULTADO', 'Y');

-- Psychological evaluation screen: its transaction, the medical centres and the months an evaluation lasts
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 401, 1, 'EVALUACION PSICOLOGICA', 'pages/armas/evaluacion.xhtml', 'Y');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 401, 1, 2);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('CENTROMEDICO', 'CENTRO MEDICO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('HMQ', 'CENTROMEDICO', 'HOSPITAL MILITAR QUITO'), ('OTR', 'CENTROMEDICO', 'OTROS');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES ('CODIGO.OTROS', 1, 'OTR');
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES ('VIGENCIA_MES_EVAL', 1, 12);

-- Temporary custody at airports: its transaction, airlines, airports, the process type and the arm state it gives,
-- and an owner with two registered arms
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 402, 1, 'CUSTODIA TEMPORAL AEROPUERTO', 'pages/armas/custodiaTempAeropuerto.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 402, 1, 3);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('AEROLINEAS', 'AEROLINEAS'), ('AEROPUERTOS', 'AEROPUERTOS');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('LAT', 'AEROLINEAS', 'LATAM', NULL), ('AVI', 'AEROLINEAS', 'AVIANCA', NULL),
  ('UIO', 'AEROPUERTOS', 'MARISCAL SUCRE - QUITO', NULL), ('GYE', 'AEROPUERTOS', 'JOSE JOAQUIN DE OLMEDO - GUAYAQUIL', NULL),
  ('CTA', 'TIPOREGISTRO', 'CUSTODIA TEMPORAL AEROPUERTO', 'CTA'), ('CUS', 'ESTADOARMA', 'EN CUSTODIA TEMPORAL', 'CTA');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('CODIGO.PHONE.FIJO', 1, '1'), ('COD.ENTREGADO.ESTADO', 1, 'ENT'), ('COD.CUSTODIA.TEMPORAL.TIPOPRO', 1, 'CTA');
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (17001, TIMESTAMP '2999-12-31 00:00:00', 'VIAJERO ZAMBRANO PEDRO', '1717001700', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmRegistroArmas (pk, personcode, tiporegistro, tiporegistrocodigo, fcreacion, fechasolicitud)
  VALUES (17001, 17001, 'PRO', 'TIPOREGISTRO', CURRENT_DATE, CURRENT_DATE);
INSERT INTO TarmArmas (pk, codigoarma, cregistro, lote, seriecanon, marca, marcacodigo, modelo, estado, estadocodigo,
  cantidad, fecharegistro, countrycode) VALUES
  ('I17-A1', 'I17-C1', 17001, 'L-17A', 'SER-17001', 'GLK', 'MARCA', 'G17', 'REG', 'ESTADOARMA', 1, CURRENT_DATE, 'EC'),
  ('I17-A2', 'I17-C2', 17001, 'L-17A', 'SER-17002', 'CZ', 'MARCA', 'P10', 'REG', 'ESTADOARMA', 1, CURRENT_DATE, 'EC');
